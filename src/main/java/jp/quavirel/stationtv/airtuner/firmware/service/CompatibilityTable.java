/*
 * Checks the compatibility grid of a firmware info file. setHeader stores the column names found
 * after the first field. addRow keeps only lines with exactly one more field than the header, so
 * setHeader has to come first. evaluate then checks the two-character cells of the last row and
 * last column and returns 0 or a single error code, which parseFile adds to its sum.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import java.util.ArrayList;

class CompatibilityTable {

    final FirmwareInfoParser owner;
    private String[] header;
    private ArrayList rows;

    CompatibilityTable(FirmwareInfoParser infoParser)
    {
        super();
        owner = infoParser;
        header = new String[0];
        rows = new ArrayList(0);
    }

    /**
     * The first field of each row is its label, so column index col reads field col+1. For
     * example, row "1.0.0, yn, nn" with col 1 gives "nn". Any index outside the table gives "".
     */
    private String cell(int row, int col)
    {
        if(row >= rows.size())
            return "";
        if(col >= header.length)
            return "";

        String currentRow = (String)rows.get(row);
        String cols[] = currentRow.split(",");
        if(cols != null && cols.length >= col + 2)
        {
            return cols[col + 1].trim();
        } else
        {
            return "";
        }
    }

    /**
     * The first failure wins. 100000 means an empty table, 200000 a cell that is not exactly two
     * characters, 300000 a last-row cell whose first letter is not "n", and 400000 a last-column
     * cell whose second letter is not "n".
     */
    public int evaluate()
    {
        int rowCount = rows.size();
        int colCount = header.length;

        if(rowCount < 1 || colCount < 1)
        {
            return 100000;
        }

        for(int col = 0; col < colCount; col++)
        {
            String value = cell(rowCount - 1, col);
            if(value.length() != 2)
            {
                return 200000;
            }

            if(!value.substring(0, 1).equals("n"))
            {
                return 300000;
            }
        }

        for(int row = 0; row < rowCount; row++)
        {
            String value = cell(row, colCount - 1);
            if(value.length() != 2)
            {
                return 200000;
            }

            if(!value.substring(1, 2).equals("n"))
            {
                return 400000;
            }
        }

        return 0;
    }

    /**
     * A header line with fewer than two fields leaves the previous header in place, so later rows
     * are measured against it.
     */
    public void setHeader(String headerLine)
    {
        String header[] = headerLine.split(",");
        if(header != null && header.length >= 2)
        {
            this.header = new String[header.length - 1];
            for(int i = 0; i < this.header.length; i++)
            {
                this.header[i] = header[i + 1];
            }

        }
    }

    public void addRow(String row)
    {
        String rowItems[] = row.split(",");
        if(rowItems != null && rowItems.length == header.length + 1)
        {
            rows.add(row);
        }
    }
}
