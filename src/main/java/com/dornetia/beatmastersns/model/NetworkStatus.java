package com.dornetia.beatmastersns.model;

public enum NetworkStatus {
    NETWORK_STATUS_NONE, NETWORK_STATUS_WIFI, NETWORK_STATUS_MOBILE
}
