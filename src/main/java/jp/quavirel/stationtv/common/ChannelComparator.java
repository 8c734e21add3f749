/*
 * Raw comparator that casts both arguments to ChannelItem and hands them to
 * ChannelItem.compareChannels, so the ordering rule lives there.
 */
package jp.quavirel.stationtv.common;

import java.util.Comparator;

 final class ChannelComparator implements Comparator
 {
     public int compareChannels(ChannelItem one, ChannelItem two)
     {
    	 return ChannelItem.compareChannels(one, two);
     }
     
     @Override
     public int compare(Object o1, Object o2) {
    	 return compareChannels((ChannelItem)o1, (ChannelItem)o2);
     }
}
