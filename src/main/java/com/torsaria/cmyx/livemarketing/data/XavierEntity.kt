/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.torsaria.cmyx.livemarketing.data

class XavierEntity
