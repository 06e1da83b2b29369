/*
 * Three mutable static strings, each starting empty, that any code in the process can read or
 * overwrite.
 */
package com.renlelix.data;

public class ClientData {
    public static String USER_NAME       = "";
    public static String PHONE_NO       = "";
    public static String PASSWORD       = "";
}
