/*
 * Addresses of the API and the socket server.
 */
package com.galmeto.base.bean;

public class HostConfig {
    private String api_host;
    private String socket_host;
    public String getApi_host() { return api_host; }
    public String getSocket_host() { return socket_host; }
}
