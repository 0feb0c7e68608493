/*
 * Rewrites a condition string by replacing each recognised call of the form name(params) with the
 * single letter T or F. The static block registers the function objects in a name map and compiles
 * one alternation regex from their names. evaluateAllFunctions repeatedly takes the leftmost regex
 * match, looks its name up, passes the text inside the parentheses to that function, and splices
 * the boolean letter back into the string. Each function parses its own parameter text and
 * delegates the decision to the caller's FunctionEvaluator. Exceptions from parsing or checks are
 * not caught here and propagate to the caller.
 */
package com.alsadex.beacon;

import android.text.TextUtils;

import com.alsadex.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to replace a function in a string by a boolean value.
 * A function has the following pattern: {@code function(p1,p2,...,pn)}
 * The {@link #VARIABLE_SEP} is used to separate each parameter.
 * <p>
 * New functions can be added in each the following method:
 * {@link FunctionMatcher#FUNCTIONS} and
 * {@link FunctionEvaluator}
 */
public class FunctionMatcher {

    /**
     * Separates parameters inside one call; only DATE_BETWEEN splits on it, for example
     * "1000,2000" yields two dates.
     */
    public static final String VARIABLE_SEP = ",";

    /**
     * Java runs static initialisers in textual order, so this null assignment must stay above the
     * static block that sets the compiled pattern, otherwise it would overwrite it.
     */
    private static Pattern PATTERN = null;

    /**
     * Keyed by the function name, which is the text before '(' in a match; filled only by
     * putFunctions.
     */
    private static final Map<String, Function> FUNCTIONS = new HashMap<>();

    static final Function INTERVAL = new Function() {

        @Override
        public String name() {
            return "interval";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            // The parameter must be a plain integer; empty or non-numeric text makes parseInt
            // throw NumberFormatException.
            return functionEvaluator.interval(Integer.parseInt(parameter));
        }
    };

    /**
     * The count functions share one shape: parse the parameter as an int and hand it to the
     * matching comparison on the evaluator.
     */
    static final Function COUNT_LT = new Function() {

        @Override
        public String name() {
            return "countLT";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countLesserThan(
                    Integer.parseInt(parameter));
        }
    };

    static final Function COUNT_LE = new Function() {

        @Override
        public String name() {
            return "countLE";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countLesserEquals(
                    Integer.parseInt(parameter));
        }
    };

    static final Function COUNT_GT = new Function() {

        @Override
        public String name() {
            return "countGT";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countGreaterThan(
                    Integer.parseInt(parameter));
        }
    };

    static final Function COUNT_GE = new Function() {

        @Override
        public String name() {
            return "countGE";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countGreaterEquals(
                    Integer.parseInt(parameter));
        }
    };

    static final Function COUNT_E = new Function() {

        @Override
        public String name() {
            return "countE";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countEquals(Integer.parseInt(parameter));
        }
    };

    static final Function BEACON = new Function() {

        @Override
        public String name() {
            return "beacon";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            // The id text is passed through unchanged; with GEFunctionEvaluator it must equal the
            // upper-cased ID1_ID2_ID3 form built by BeaconUtils.formatBeacon.
            Preconditions.checkArgument(!TextUtils.isEmpty(parameter), "Beacon ID null or empty");
            return functionEvaluator.beacon(parameter);
        }
    };

    static final Function DATE_BETWEEN = new Function() {

        @Override
        public String name() {
            return "dateBetween";
        }

        @Override
        public boolean call(String parameter, FunctionEvaluator functionEvaluator) {
            Preconditions.checkArgument(!TextUtils.isEmpty(parameter), "Dates are null or empty");

            // Spaces were already stripped by evaluateAllFunctions, so "dateBetween(1000, 2000)"
            // reaches here as "1000,2000" and splits into two strings.
            String[] dates = TextUtils.split(parameter, VARIABLE_SEP);

            // Exactly two non-empty parts are accepted; "1000," gives an empty second part and
            // "1,2,3" gives three parts.
            Preconditions.checkArgument(dates.length == 2 && !TextUtils.isEmpty(dates[0])
                    && !TextUtils.isEmpty(dates[1]),
                    "Invalid dates: " + parameter);

            // Both bounds are parsed as longs; GEFunctionEvaluator compares them with
            // System.currentTimeMillis, so there they are epoch milliseconds.
            long startDate = Long.parseLong(dates[0]);
            long endDate = Long.parseLong(dates[1]);

            // The start must be strictly before the end, so equal bounds are rejected too.
            Preconditions.checkArgument(startDate < endDate, "param1 must be < param2");

            return functionEvaluator.dateBetween(startDate, endDate);
        }
    };

    // List all functions bellow
    static {
        // Every function has to be passed in this single call, because putFunctions rebuilds the
        // pattern from only the functions it receives.
        putFunctions(BEACON, INTERVAL,
                COUNT_E, COUNT_GE, COUNT_GT, COUNT_LT, COUNT_LE,
                DATE_BETWEEN);
    }

    /**
     * @param operation         The full string containing all the functions.
     *                          If null, null is returned.
     * @param functionEvaluator The evaluator used by the function to evaluate
     *                          the function.
     * @return Return the operation string with the functions replaced by a
     * boolean value.
     */
    public static String evaluateAllFunctions(String operation, FunctionEvaluator functionEvaluator) {
        // A null operation skips all work and returns null.
        if (operation != null) {
            // Remove all spaces
            operation = operation.replaceAll("\\s+", "");

            while (true) {
                // A new matcher is needed on each pass because the operation string is replaced
                // after every substitution.
                Matcher matcher = PATTERN.matcher(operation);
                if (!matcher.find()) {
                    break;
                }

                String functionString = operation.substring(matcher.start(), matcher.end());

                // The match always starts with a registered name followed by '(', so the text
                // before the first '(' is that name.
                String functionName = functionString.substring(0,
                        functionString.indexOf('('));

                Function function = FUNCTIONS.get(functionName);

                if (function == null) {
                    throw new IllegalArgumentException(String.format(
                            "Cannot find function '%s' in String '%s'",
                            functionName, functionString));
                }

                // The lazy pattern ends at the first ')', so the parameter is everything between
                // the first '(' and that ')'; "interval()" gives an empty parameter.
                String parameter = functionString.substring(functionString.indexOf('(') + 1,
                        functionString.length() - 1);

                // T and F are the only value tokens ShuntingYard reads, so each call collapses to
                // one of them.
                String newBooleanString = function.call(parameter, functionEvaluator) ? "T" : "F";

                // Example: "beacon(A_B_C)&interval(60)" becomes "T&interval(60)" here, and the
                // next pass turns it into something like "T&F".
                operation = operation.substring(0,
                        matcher.start()) + newBooleanString + operation.substring(matcher.end
                        ());
            }

            return operation;
        }

        return null;
    }

    /**
     * FUNCTIONS keeps entries from any earlier call, but PATTERN is recompiled from just this
     * call's functions.
     */
    private static void putFunctions(Function... functions) {
        StringBuilder pattern = new StringBuilder();

        for (Function function : functions) {
            FUNCTIONS.put(function.name(), function);

            // Names go into the regex unescaped, so a name must be literal regex text; each one
            // adds "name\(.*?\)" plus a '|' separator.
            pattern.append(function.name() + "\\(.*?\\)|");
        }

        if (pattern.length() > 0) {
            // Drops the trailing '|' left by the loop, so the alternation does not end in an empty
            // branch.
            pattern.deleteCharAt(pattern.length() - 1);
        }

        PATTERN = Pattern.compile(pattern.toString());
    }

    /**
     * name() is both the map key and the regex prefix; call() receives the raw parameter text
     * between the parentheses.
     */
    interface Function {

        public String name();

        public boolean call(String parameter, FunctionEvaluator functionEvaluator);
    }

    /**
     * Represents a Function evaluator i.e. an object containing the logic to
     * evaluate a function
     */
    public interface FunctionEvaluator {

        /**
         * Ex: {@code beacon(id)}
         */
        boolean beacon(String beaconID);

        /**
         * Ex: {@code interval(seconds)}
         */
        boolean interval(int seconds);

        /**
         * Ex: {@code countLT(count)}
         */
        boolean countLesserThan(int count);

        /**
         * Ex: {@code countLE(count)}
         */
        boolean countLesserEquals(int count);

        /**
         * Ex: {@code countGT(count)}
         */
        boolean countGreaterThan(int count);

        /**
         * Ex: {@code countGE(count)}
         */
        boolean countGreaterEquals(int count);

        /**
         * Ex: {@code countE(count)}
         */
        boolean countEquals(int count);

        /**
         * Ex: {@code dateBetween(startDate, endDate)}
         */
        boolean dateBetween(long startDate, long endDate);
    }
}
