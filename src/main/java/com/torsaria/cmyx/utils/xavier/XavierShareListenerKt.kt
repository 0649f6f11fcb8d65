package com.torsaria.cmyx.utils.xavier
