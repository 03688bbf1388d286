/*
 * Declares no members, so it holds no state or behaviour.
 */
package com.selvavik.hotel.task;

public final class EmptyTask {
}
