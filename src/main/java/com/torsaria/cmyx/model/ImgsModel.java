package com.torsaria.cmyx.model;

/**
 * An image of a post.
 */
public class ImgsModel {
}
