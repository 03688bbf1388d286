/*
 * Maps the four operator symbols to their Operator constants for Calculator's token lookup; any
 * other string yields null.
 */
package com.selvavik.hotel.utility;

import java.util.HashMap;

final class OperatorMap extends HashMap<String, Operator> {

	private static final long serialVersionUID = 7706718608122369958L;

	final Calculator owner;

	OperatorMap(Calculator calculator) {
		super();
		this.owner = calculator;
		this.put("+", Operator.PLUS);
		this.put("-", Operator.MINUS);
		this.put("*", Operator.MULTIPLY);
		this.put("/", Operator.DIVIDE);
	}

}
