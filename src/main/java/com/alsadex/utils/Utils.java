package com.alsadex.utils;

public class Utils {

    public interface Func<T> {
        void apply(T t);
    }
}
