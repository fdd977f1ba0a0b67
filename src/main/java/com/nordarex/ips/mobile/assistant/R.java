package com.nordarex.ips.mobile.assistant;

public final class R {}
