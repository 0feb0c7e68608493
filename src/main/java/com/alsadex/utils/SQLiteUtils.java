package com.alsadex.utils;

import java.util.List;

/**
 * Utilitaire dédié à SQLite simplifiant la création des requêtes syntaxiquement complexes.
 * 
 */
public class SQLiteUtils {
    // ---------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------
    private SQLiteUtils() {
    }

    // ---------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------
    /**
     * SQLite: expression renvoyant une table de boolean, un resultat est vrai
     * si le champs examiné est renseigné ET supérieur à la valeur de comparaison
     * 
     * @param columnName nom de la colonne à examiner
     * @param contentValues (Out) : arguments de la requête (...where...?.....) avec la valeur de comparaison
     * @param value valeur de comparaison
     * @return bloc SQLite requêtant la colonne columnName superieure à la valeur value et testant aussi
     * la nullité du champs
     */
    public static String greaterThan(String columnName, List<Object> contentValues, Object value) {
        // Appends to the caller's list. Placeholders are bound in list order, so calls must follow
        // the order of the "?" in the final query.
        contentValues.add(value);
        // The column name is inserted as is, not bound, so it must be a valid identifier.
        return "(" + columnName + " IS NOT NULL AND " + columnName + ">?)";
    }

    /**
     * SQLite: création d'une condition où le champs examiné sera null ou zero
     * 
     * @param tableName nom de la table
     * @param colName nom de la colonne à examiner
     * @return "(TABLE.COLNAME IS NULL OR TABLE.COLNAME=0)"
     */
    public static String nullOrZero(String tableName, String colName) {
        return "(" + tableName + "." + colName + " IS NULL OR " + tableName + "." + colName + "=0)";
    }

    /**
     * Construction d'un bloc "order by" SQLite pour une colonne spécifique avec gestion des chaines null et empty
     * En d'autres termes le bloc sera le suivant:
     * " TABLE.COLNAME IS NULL OR TABLE.COLNAME='', UPPER(TABLE.COLNAME) COLLATE UNICODE ORDER "
     * 
     * @param tableName invariant sinon SQLite lève une erreur
     * @param colName nom de la colonne à examiner
     * @param orderString par exemple "asc"
     * @return bloc "order by" SQLite
     */
    public static String getSqlOrderString(String tableName, String colName, String orderString) {
        // The first sort key is the boolean test, 0 for a filled value and 1 for null or ''. With
        // no direction of its own it sorts ascending, so empty values always come last.
        // orderString applies only to the UPPER key.
        return " " + ""
            + tableName + "." + colName + " IS NULL OR "
            + tableName + "." + colName + "='', "
            + "UPPER(" + tableName + "." + colName + ") COLLATE UNICODE"
            + " " + orderString + " ";
    }
}
