/*
 * Enum with a single lower-case constant, so name() returns "left".
 */
package com.elmerio.diva.models;

public enum SwipeDirection {
    left
}
