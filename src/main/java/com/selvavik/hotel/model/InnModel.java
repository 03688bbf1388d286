package com.selvavik.hotel.model;

import java.io.Serializable;

/**
 * Marker for every model of the app, so that they can travel in Intents, be stored serialised and be copied
 * (Order.clone(), SearchOption.clone()).
 */
public interface InnModel extends Serializable, Cloneable {
}
