/*
 * Evaluates a boolean expression over T, F, &, | and parentheses by converting it to reverse
 * Polish notation and then reducing it. format runs a shunting-yard pass in which & binds tighter
 * than | and both are left-associative. evaluate then repeatedly collapses the first operator
 * together with the two values just before it until one value remains. Stray characters, an
 * unmatched ')' and operators lacking two operands throw IllegalArgumentException.
 */
package com.alsadex.beacon;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Used to evaluate an operation containing parentheses.
 */
public class ShuntingYard {

	private String mOperation;
	private LinkedList<Object> mTokenList;

	public ShuntingYard(String operation) {
		if (TextUtils.isEmpty(operation)) {
			throw new IllegalArgumentException("The operation cannot be null or empty");
		}

		mOperation = operation;
	}

	private void format() {
		mTokenList = new LinkedList<>();
		Deque<String> stack = new LinkedList<>();

		// Parse the formula and convert it to Reverse Polish Notation (RPN)
		for (char c : mOperation.toCharArray()) {
			switch (c) {
				case ')':
					// peek returns null on an empty stack, so the loop keeps going until the
					// isEmpty check throws for an unmatched ')'.
					while (!"(".equals(stack.peek())) {
						if (stack.isEmpty()) {
							throwIllegalOperation();
						}

						mTokenList.push(stack.pop());
					}
					// Discards the matching '(' so it never reaches the output.
					stack.pop();
					break;
				case 'T':
					mTokenList.push(true);
					break;
				case 'F':
					mTokenList.push(false);
					break;
				case '|':
					// '|' has the lowest precedence, so it first moves every pending | and & above
					// the nearest '(' to the output.
					while (!stack.isEmpty() &&
							(stack.peek().equals("|") || stack.peek().equals("&"))) {
						mTokenList.push(stack.pop());
					}
					stack.push("|");
					break;
				case '&':
					// '&' moves only earlier '&' operators, which makes it left-associative and
					// leaves pending '|' operators on the stack.
					while (!stack.isEmpty() && stack.peek().equals("&")) {
						mTokenList.push(stack.pop());
					}
					stack.push("&");
					break;
				case '(':
					stack.push("(");
					break;
				default:
					throw new IllegalArgumentException(
							String.format("Found invalid character '%c'", c));
			}
		}
		while (!stack.isEmpty()) {
			// push adds at the front of the list, so the output is built reversed.
			mTokenList.push(stack.pop());
		}

		// Restores output order; "T|F&F" becomes [T, F, F, &, |].
		Collections.reverse(mTokenList);
	}

	private void throwIllegalOperation() {
		throw new IllegalArgumentException(String.format("Illegal operation %s", mOperation));
	}

	public boolean evaluate() {
		format();

		if (mTokenList.size() < 1) {
			throwIllegalOperation();
		}

		// Example: [T, F, F, &, |] finds & at index 3, F&F gives F, leaving [T, F, |], which
		// reduces to T.
		while (mTokenList.size() > 1) {
			int operatorIndex = getFirstOperatorIndex();

			// An operator needs two values before it; -1 (no operator) also lands here.
			if (operatorIndex < 2) {
				throwIllegalOperation();
			}

			int valueOneIndex = operatorIndex - 2;
			int valueTwoIndex = operatorIndex - 1;

			boolean result = evaluateExpression((Boolean) mTokenList.get(valueOneIndex),
					(Boolean) mTokenList.get(valueTwoIndex),
					(String) mTokenList.get(operatorIndex));

			// Removes the highest index first so the lower indices still point at the right
			// tokens.
			mTokenList.remove(operatorIndex);
			mTokenList.remove(valueTwoIndex);
			mTokenList.remove(valueOneIndex);

			// The result takes the place of the first operand, keeping the RPN order intact.
			mTokenList.add(valueOneIndex, result);
		}

		return (Boolean) mTokenList.get(0);
	}

	/**
	 * @return Return the index of the first operator in the list.
	 * -1 is returned if none are found in the operation.
	 */
	private int getFirstOperatorIndex() {
		for (int i = 0; i < mTokenList.size(); i++) {
			if (mTokenList.get(i) instanceof String) {
				return i;
			}
		}

		return -1;
	}

	private boolean evaluateExpression(boolean op1, boolean op2, String operation) {
		boolean result = false;

		switch (operation.charAt(0)) {
			case '|':
				result = op1 || op2;
				break;
			case '&':
				result = op1 && op2;
				break;
			default:
				throw new IllegalArgumentException(String.format("Unknown operator %s", operation));
		}

		return result;
	}
}
