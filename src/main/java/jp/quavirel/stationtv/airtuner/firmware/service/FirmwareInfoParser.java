/*
 * Reads a comma-separated firmware info file. The first field of line one is a format version,
 * line two holds an 8-digit date number, line three a URL, line four is ignored, and line five is
 * a header of a path followed by firmware versions. Rows keyed by app version follow, with
 * two-letter cells. parseFile sums error codes from the checks, each in its own decimal place, so
 * the total shows which checks failed. lookupFlags splits the cell for a given app and firmware
 * version into app and firmware update flags, falling back to version comparison when no cell
 * matches. The date and URL stay in fields for the getters.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FirmwareInfoParser {

    private int fileFormat = -1;
    private int date = -1;
    private String url = null;
    private String appUpdate = null;
    private String firmwareUpdate = null;

    /**
     * Returns null gives 10, non-numeric 20, any version other than 1 gives 30, and 1 gives 0. The
     * parsed number is stored even when it is not 1.
     */
    private int parseFormat(String formatVer) {
        if(formatVer == null)
            return 10;

        try
        {
            fileFormat = Integer.parseInt(formatVer);
        }
        catch(NumberFormatException numberFormatException)
        {
            return 20;
        }

        if(fileFormat != 1)
            return 30;
        else
            return 0;
    }

    /**
     * Compares the numeric fields from the left, and the first difference decides. For example,
     * local "1.2.10" against latest "1.3.0" is true at the second field. Equal versions, or a
     * count other than three fields, give false. A non-numeric field throws NumberFormatException.
     */
    private boolean isNewerThreePart(String localVer, String latestVer) {
        String[] newNumbers = latestVer.split("\\.");
        String[] currentNumbers = localVer.split("\\.");

        if(newNumbers.length != 3 || currentNumbers.length != 3){
            return false;
        }

        for (int i = 0; i < 3; i++) {
            int newNo = Integer.parseInt(newNumbers[i]);
            int currentNo = Integer.parseInt(currentNumbers[i]);

            if (newNo < currentNo) {
                return false;
            }

            if (newNo > currentNo){
                return true;
            }
        }

        return false;
    }

    /**
     * Works like the three-part comparison, but requires exactly four dot-separated numeric fields
     * in both strings.
     */
    private boolean isNewerFourPart(String localVer, String latestVer) {
        String[] newNumbers = latestVer.split("\\.");
        String[] currentNumbers = localVer.split("\\.");

        if(newNumbers.length != 4 || currentNumbers.length != 4){
            return false;
        }

        for (int i = 0; i < 4; i++) {
            int newNo = Integer.parseInt(newNumbers[i]);
            int currentNo = Integer.parseInt(currentNumbers[i]);

            if (newNo < currentNo) {
                return false;
            }

            if (newNo > currentNo){
                return true;
            }
        }

        return false;
    }

    /**
     * Requires exactly eight characters that parse as an int, such as "12345678". Empty or null
     * gives 100, a wrong length 200, and non-numeric text 300.
     */
    private int parseDate(String dateStr) {

        if(dateStr == null || dateStr.isEmpty())
            return 100;

        if(dateStr.length() != 8)
            return 200;

        try
        {
            date = Integer.parseInt(dateStr);
        }
        catch(NumberFormatException numberFormatException)
        {
            return 300;
        }

        return 0;
    }

    /**
     * Only the "http" prefix is checked, so both http and https URLs pass.
     */
    private int checkUrl(String url) {
        if(url == null || url.isEmpty())
            return 1000;
        else
        {
            if(!url.startsWith("http"))
                return 2000;
            else
                return 0;
        }
    }

    /**
     * The first header field has to equal "fw/app" exactly. Surrounding spaces are trimmed by
     * parseFile before this check.
     */
    private int checkPath(String path) {
        if(path == null || path.isEmpty())
            return 10000;
        else
        {
            if(!"fw/app".equals(path))
                return 20000;
            else
                return 0;
        }
    }

    public int getDate() {
        return date;
    }

    /**
     * Code 30 (a format version other than 1) counts as success only when it is the sole error.
     * For example, 30 plus a date error of 100 gives 130, which is returned unchanged.
     */
    public int validate(File file) {
        int ret = parseFile(file);

        if(ret == 30)
            return 0;
        else
            return ret;
    }

    /**
     * Finds the row whose first field equals app and the header column equal to firmware. A cell
     * such as "yn" sets appUpdate to "y" and firmwareUpdate to "n". Reading continues after a
     * match, so a later matching row overwrites the flags. Any exception, such as a missing line,
     * ends parsing and leaves the flags as set so far, possibly null.
     */
    public void lookupFlags(File file, String firmware, String app)
    {
        BufferedReader reader = null;

        try {

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

            fileFormat = Integer.parseInt(reader.readLine().split(",")[0].trim());

            date = Integer.parseInt(reader.readLine().split(",")[0].trim());

            url = reader.readLine().split(",")[0].trim();

            // The ignored fourth line is read here to keep line positions the same as in
            // parseFile.
            reader.readLine(); // fourth line is not used

            String[] header = reader.readLine().split(",");

            int cnt = header.length;

            boolean foundFirmware = false;
            boolean foundApp = false;
            String lastAppVer = "";
            String lastFirmwareVer = "";
            String str = "";

            while( (str = reader.readLine()) != null ) {

                String[] column = str.split(",");
                boolean match = false;

                if(column[0].trim().equals(app)) {
                    for(int i=1; i<cnt; i++) {
                        if(header[i].trim().equals(firmware)) {
                            // A cell shorter than two characters throws here, and the outer catch
                            // then abandons the lookup.
                            appUpdate = column[i].trim().substring(0, 1);
                            firmwareUpdate = column[i].trim().substring(1, 2);

                            foundApp = true;
                            foundFirmware = true;
                            match = true;
                            break;
                        }
                    }
                }

                // lastAppVer ends up as the label of the last non-matching row that has one, which
                // the fallback treats as the newest app version.
                if(!match) {
                    if (column[0] != null && !column[0].trim().isEmpty())
                        lastAppVer = column[0].trim();
                }
            }

            // Without a matching cell, each flag comes from comparing the current version with the
            // last non-blank header field or row label. If those do not have four or three parts,
            // the flag is "n".
            if(!foundApp || !foundFirmware) {
                for (String s : header) {
                    if(s != null && !s.trim().isEmpty()) {
                        lastFirmwareVer = s.trim();
                    }
                }

                if(isNewerFourPart(firmware, lastFirmwareVer))
                    firmwareUpdate = "y";
                else
                    firmwareUpdate = "n";

                if(isNewerThreePart(app, lastAppVer))
                    appUpdate = "y";
                else
                    appUpdate = "n";
            }

        }
        catch ( Exception e) {
        }
        finally {
            try {
                if (reader != null)
                    reader.close();
            }
            catch (IOException e) {}
        }

    }

    /**
     * Returns 1 when the file does not end with a line feed, an empty file included. Otherwise it
     * returns the sum of the check codes, 0 meaning all checks passed.
     */
    public int parseFile(File file) {

        int ret = 0;
        BufferedInputStream stream = null;
        BufferedReader reader = null;

        int size = (int)file.length();
        byte[] validationBytes = new byte[1];

        String fileFormat_str = null;
        String date_str = null;
        String path_str = null;
        String header = null;

        CompatibilityTable compatibilityTable = new CompatibilityTable(this);

        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            // The mark covers the whole file length, so reset can return to the start after
            // skipping to the last byte.
            stream.mark(size);
            long skip = stream.skip(size-1);
            if(skip != size -1)
            {
                ret = 1;
            }
            else if(stream.read(validationBytes) != -1 && validationBytes[0] == 0x0A)
            {
                // The last byte was a line feed, so the stream rewinds and the whole file is read
                // as UTF-8 lines.
                stream.reset();

                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

                // If the file has too few lines, the resulting NullPointerException is caught with
                // ret still 0. The checks below then report whatever was not read, for example 10
                // for a missing format.
                fileFormat_str = reader.readLine().split(",")[0].trim();

                date_str = reader.readLine().split(",")[0].trim();

                url = reader.readLine().split(",")[0].trim();

                reader.readLine(); // fourth line is not used

                header = reader.readLine();

                path_str = header.split(",")[0].trim();

                compatibilityTable.setHeader(header);

                String str = "";
                // Table rows end at the first empty line or at end of file.
                while( (str = reader.readLine()) != null ) {

                    if(str.isEmpty()) {
                        break;
                    }

                    compatibilityTable.addRow(str);
                }
            }
            else
            {
                ret = 1;
            }
        }
        catch ( Exception e) {
        }
        finally {
            try {
                if (reader != null)
                    reader.close();
            }
            catch (IOException e) {}

            try {
                if (stream != null)
                    stream.close();
            }
            catch (IOException e) {}
        }

        // Each check adds to its own decimal place. For example, format 30 plus table 300000 gives
        // 300030.
        if(ret == 0) {
            ret += parseFormat(fileFormat_str);
            ret += parseDate(date_str);
            ret += checkUrl(url);
            ret += checkPath(path_str);
            ret += compatibilityTable.evaluate();
        }

        return ret;
    }

    public String getUrl() {
        return url;
    }

    public String getAppUpdate() {
        return appUpdate;
    }

    public String getFirmwareUpdate() {
        return firmwareUpdate;
    }
}
