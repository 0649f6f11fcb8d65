/*
 * Declares an empty class with no fields or methods.
 */
package com.torsaria.cmyx.result;

public class EMsg {
}
