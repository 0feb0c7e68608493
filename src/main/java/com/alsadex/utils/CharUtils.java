package com.alsadex.utils;

public class CharUtils {

    public static char capitalize(char c) {
        return Character.toUpperCase(c);
    }
}
