/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.torsaria.cmyx.widght;

public class BGABadgeInit {

}
