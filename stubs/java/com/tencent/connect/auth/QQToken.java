package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK's QQToken (not served): the stand-in never holds a session.
 */
public class QQToken {
}
