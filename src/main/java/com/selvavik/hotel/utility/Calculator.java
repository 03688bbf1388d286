/*
 * Evaluates an arithmetic string with + - * / and parentheses using two stacks, one for operands
 * and one for pending operators. Operands must be unsigned decimal numbers. Each closing
 * parenthesis applies operators back to the open-bracket marker.
 */
package com.selvavik.hotel.utility;

import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * 公式计算类。支持四则运算和圆括号
 * 
 */
public final class Calculator {

	/**
	 * 计算运算符
	 */
	private static void applyTopOperator(Stack<Double> d, Stack<Operator> o) {
		// The right operand is popped first, so for 8-3 first is 8 and second is 3.
		Double second = d.pop();
		Double first = d.pop();
		d.push(o.pop().apply(first, second));
	}

	public static double evaluate(String expression) {
		Calculator calculator = new Calculator();
		StringTokenizer tokens = new StringTokenizer(expression, "+-*/()",
				true);
		Stack<Double> operands = new Stack<Double>();
		Stack<Operator> operators = new Stack<Operator>();
		Map<String, Operator> operatorMap = new OperatorMap(calculator);
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			if ("".equals(token))
				continue;

			if (Pattern.matches("^\\d+(\\.\\d+)?$", token)) {
				operands.push(Double.valueOf(token));
			} else {
				Operator operator = operatorMap.get(token);
				if (operator != null) {
					// Applying equal precedence first makes operators left-associative: in 8-3-2
					// the second minus first reduces 8-3 to 5, giving 3.
					while (!operators.empty()
							&& operators.peek().getPrecedence() >= operator
									.getPrecedence()) {
						applyTopOperator(operands, operators);
					}
					operators.push(operator);
				} else if ("(".equals(token))
					operators.push(Operator.BRACKETS);
				else {
					while (!operators.peek().equals(Operator.BRACKETS)) {
						applyTopOperator(operands, operators);
					}
					operators.pop();
				}
			}
		}
		while (!operators.empty()) {
			applyTopOperator(operands, operators);
		}

		return operands.pop();
	}
}
