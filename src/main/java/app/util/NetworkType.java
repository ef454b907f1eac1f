/*
 * Connection kinds that checkNetworkState assigns, with NONE for no network or an unrecognized
 * label.
 */
package app.util;

/**
 * 网络类型.
 */
public enum NetworkType
{
    NONE,
    WIFI,
    CMWAP,
    CMNET,
    UNIWAP,
    UNINET,
    CTWAP,
    CTNET
}
