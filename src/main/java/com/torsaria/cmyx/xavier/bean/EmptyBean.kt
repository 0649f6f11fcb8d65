package com.torsaria.cmyx.xavier.bean

/**
 *describe 空返回
 */
class EmptyBean
