package com.torsaria.cmyx.live2.fragment
