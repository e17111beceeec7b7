/*
 * Lists three permission states: granted, denied, or not found.
 */
package com.xiao.globteam.app.myapplication.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
