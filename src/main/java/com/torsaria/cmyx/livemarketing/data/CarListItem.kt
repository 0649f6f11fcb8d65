package com.torsaria.cmyx.livemarketing.data

class CarListItem
