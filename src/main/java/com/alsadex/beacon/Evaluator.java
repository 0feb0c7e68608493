package com.alsadex.beacon;

import android.text.TextUtils;

import timber.log.Timber;

/**
 * Use to evaluate strings with operators (AND, OR) and parentheses.
 * The evaluation starts by replacing the functions in the string with a boolean value
 * according to the evaluation of each function. This way, the function evaluates
 * the situation upon which the operation will be performed.
 * Once the functions are evaluated, the
 * boolean operations are performed.
 *
 */
public class Evaluator {

	public static boolean evaluate(String operation, FunctionMatcher.FunctionEvaluator functionEvaluator) {
		boolean result = false;

		if (operation != null) {
			// Removes whitespace and collapses "&&"/"||" to the single-character operators
			// ShuntingYard reads. "true" and "false" become T/F before function names are matched.
			operation = format(operation);
		}

		if (TextUtils.isEmpty(operation)) {
			Timber.w("Impossible to evaluate a null or empty string");
		} else {
			operation = FunctionMatcher.evaluateAllFunctions(operation, functionEvaluator);
			// Functions must be replaced by T/F first, because ShuntingYard rejects every
			// character except T, F, &, |, ( and ).
			result = new ShuntingYard(operation).evaluate();
		}

		return result;
	}

	private static String format(String operation) {
		return operation.replaceAll("\\s+", "")       // Remove spaces
				.replaceAll("&&+", "&")   // Change && to &
				.replaceAll("\\|\\|+", "|")   // Change || to |
				.replaceAll("true", "T")
				.replaceAll("false", "F");
	}
}
