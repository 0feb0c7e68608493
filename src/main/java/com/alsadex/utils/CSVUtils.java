package com.alsadex.utils;

import java.text.DecimalFormatSymbols;

public class CSVUtils {

    /**
     * ';' where the locale writes decimals with a comma (a spreadsheet would split them on ','),
     * ',' otherwise.
     */
    public static char getSeparator() {
        return DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',' ? ';' : ',';
    }
}
