/*
 * Subclasses LocalMedia, adding one private string field ley without accessors.
 */
package com.torsaria.cmyx.evaluate.part;

import com.luck.picture.lib.entity.LocalMedia;

public class LocalMediaEntity extends LocalMedia {
    private String ley;
}
