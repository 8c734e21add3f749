/*
 * Keeps the named channel lists in memory as a process-wide single instance and persists them to
 * an XML file in the app's private storage. Call init with a Context before anything else, because
 * loading, saving and the list accessors all use that context and the list it fills. Each change
 * through updateChannelList rewrites the whole file. When the file is read back, each list is
 * rebuilt from its comma-separated channel ids, and every id is resolved through ChannelItem.load.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;

/**
 * チャンネルリスト格納と入出力クラス
 */
public class ChannelListManager {
	/**
	 * File name passed to openFileOutput, openFileInput and getFileStreamPath, so it lives in the
	 * app's internal files directory.
	 */
	private static final String fileChannelList = "channellistdata.xml";
	private List<ChannelList> channelLists = null;
	private Context context;
	
	/**
	 * Built lazily by getInstance; clearInstance drops it, so the next getInstance returns a fresh
	 * manager whose lists are reloaded on its init.
	 */
	private static ChannelListManager instance = null;
	
	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Serialises every list as a list element with a name attribute and its channel ids joined by
	 * commas, for example ids 101 and 102 become "101,102". Any exception during building or
	 * writing makes it return false.
	 */
	private boolean saveToFile(List<ChannelList> _channelLists) {
		boolean ret = true;
		
		try {
			DocumentBuilderFactory factoryDoc = DocumentBuilderFactory.newInstance();
			DocumentBuilder builderDoc = factoryDoc.newDocumentBuilder();
			Document doc = builderDoc.newDocument();
			// 「channellistdata」を追加
			Element rootElement = doc.createElement("channellistdata");
			
			for(int i = 0; i < _channelLists.size(); ++i) {
				Element listElement = doc.createElement("list");
				listElement.setAttribute("name", _channelLists.get(i).getName());
				String text = "";
				for(int j = 0; j < _channelLists.get(i).getChannelCount(); j++) {
					text += _channelLists.get(i).getChannels().get(j).getChannelId();
					// Adds a separator after every id except the last, so there is no trailing
					// comma.
					if (j != _channelLists.get(i).getChannelCount()-1)
						text += ",";
				}
				listElement.appendChild(doc.createTextNode(text));
				
				rootElement.appendChild(listElement);
			}
			doc.appendChild(rootElement);
			
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// MODE_PRIVATE replaces any earlier file rather than appending to it.
			FileOutputStream filestream = context.openFileOutput(fileChannelList, Context.MODE_PRIVATE);
			transformer.transform(new DOMSource(doc), new StreamResult(filestream));
			filestream.close();
		} catch(Exception e) {
			ret = false;
		}
		
		return ret;
	}
	
	public static ChannelListManager getInstance() {
		if(instance == null) {
			instance = new ChannelListManager();
		}
		return instance;
	}
	
	/**
	 * Returns null when the file is missing, cannot be read, or fails to parse, and deletes the
	 * file in the last case. Ids that ChannelItem.load rejects are left out of their list.
	 */
	private List<ChannelList> loadFromFile() {
		List<ChannelList> resultChannelLists = null;
		List<ChannelList> _channelLists = new LinkedList<ChannelList>();
		String text;
		ChannelItem chItem;
		
		// ファイルが存在しなければ終了.
		File file = context.getFileStreamPath(fileChannelList);
		if(!file.exists()) {
			return resultChannelLists;
		}
		// ファイルからXMLを読み込む
		XmlPullParser parser;
		try {
			FileInputStream stream = context.openFileInput(fileChannelList);
			// Reads the whole file in one call sized by available(), then decodes it with the
			// platform default charset.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			String data = new String(buffer);
			parser = Xml.newPullParser();
			parser.setInput(new StringReader(data));
		} catch(Exception e) {
			return resultChannelLists;
		}
			
		try {
			// Rises to 1 inside the root element, so list elements are only accepted directly
			// under it.
			int nDepth = 0;
			int nEventType = parser.getEventType();
					
			while ( nEventType != XmlPullParser.END_DOCUMENT ) {
				switch(nEventType) {
				case XmlPullParser.START_TAG:
					if ( parser.getName().equals("channellistdata") ) {
						nDepth++;
					} else if ( parser.getName().equals("list") && nDepth == 1 ) {
						// リスト名取得
						String name = parser.getAttributeValue(null, "name");
						// Steps to the text node holding the id list. An empty <list/> has no
						// text and is read as a list with no channels.
						nEventType = parser.next();
						// リストのチャンネルIDを読み込み
						String[] items = (nEventType == XmlPullParser.TEXT) ? parser.getText().split(",") : new String[0];
						List<ChannelItem> channels = new LinkedList<ChannelItem>();

						for(int j = 0; j < items.length; ++j) {
							chItem = new ChannelItem();
							if(chItem.load(context, items[j])) {
								channels.add(chItem);
							}
						}

						ChannelList sliItem = new ChannelList(name);
						sliItem.addChannels(channels);
						_channelLists.add(sliItem);
					
					}
					break;
					
				case XmlPullParser.END_TAG:
					text = parser.getName();
					if( text.equals("channellistdata") ) {
						nDepth--;
					}
					break;
				}
				nEventType = parser.next();
			}
			
		}
		catch(Exception e) {
			file.delete();
			return resultChannelLists;
		}
		resultChannelLists = _channelLists;
		return resultChannelLists;
	}
	
	/**
	 * Loads from the file only while no lists are held yet, and falls back to an empty list so
	 * later calls can use channelLists without a null check.
	 */
	public void init(Context context) {
		this.context = context;
		if(channelLists == null) {
			channelLists = loadFromFile();
		}
		if(channelLists == null) {
			channelLists = new LinkedList<ChannelList>();
		}
	}
	
	/**
	 * Drops the stored list with the same name, appends the new one at the end, and rewrites the
	 * file. A replaced list therefore moves to the last position.
	 */
	public void updateChannelList(ChannelList channelList) {
		String listName = channelList.getName();
		int i;
		// 同名のChannelListが存在すれば削除する
		for(i = 0; i < channelLists.size(); i++) {
			if(listName.equals(channelLists.get(i).getName())) {
				channelLists.remove(i);
			}
		}
		channelLists.add(channelList);
		saveToFile(channelLists);
		logList();
	}
	
	/**
	 * Only the first list is checked, the same one that getFirstChannelList returns.
	 */
	public boolean containsChannel(ChannelItem plChannelItem) {
		if(channelLists != null && 0 < channelLists.size())
			return channelLists.get(0).containsChannel(plChannelItem);
		return false;
	}
	
	public ChannelList getFirstChannelList() {
		return (channelLists.isEmpty()) ? null : channelLists.get(0);
	}

	/**
	 * Builds a text dump of each list's name, size and channel names, and stops early when nothing
	 * is loaded.
	 */
	public void logList() {
		if((channelLists == null) || (channelLists.size() == 0))
			return;
		
		String message = "ChannelIdListManager#logList : channel list list\n";
		message += ">> list size : " + channelLists.size() + "\n";
	
		for(int i = 0; i < channelLists.size(); i++) {
			ChannelList chList = channelLists.get(i);
			message += ">> channellist[" + i + "] name : " + chList.getName() + "\n";

					message += ">> channellist[" + i + "] size : " + chList.getChannelCount() + "\n";
					
					for(int j = 0; j < chList.getChannelCount(); j++)
					{
						
						message += ">> channellist[" + i + "] : id[" + j + "] : " + chList.getChannels().get(j).getChannelName() + "\n";
					}

		}
	}

	
}
