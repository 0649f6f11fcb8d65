/*
 * Declares no fields, so an answer read into it carries nothing.
 */
package com.torsaria.cmyx.result;

public class V2virtualSettlementResult {
}
