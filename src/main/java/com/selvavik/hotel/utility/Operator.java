/*
 * Gives each operator a precedence and applies it to two operands, with first as the left operand.
 */
package com.selvavik.hotel.utility;

/**
 * Calculator的运算符，BRACKETS（左括号）优先级最低，只作为栈中的分隔标记
 */
enum Operator {
	PLUS(1), MINUS(1), MULTIPLY(2), DIVIDE(2), BRACKETS(0);

	private final int precedence;

	Operator(int precedence) {
		this.precedence = precedence;
	}

	int getPrecedence() {
		return precedence;
	}

	/**
	 * Boxed operands: a null one throws NullPointerException on unboxing, and DIVIDE by zero
	 * follows double rules, giving infinity or NaN.
	 */
	Double apply(Double first, Double second) {
		switch (this) {
		case PLUS:
			return first + second;
		case MINUS:
			return first - second;
		case MULTIPLY:
			return first * second;
		case DIVIDE:
			return first / second;
		default:
			// Only BRACKETS reaches here.
			throw new IllegalStateException("no operation for " + this);
		}
	}
}
