// Stand-in for Tencent LiteAV's TXBeautyManager (not served by the registry): named as a type only.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
}
