/*
 * Abstract base with one shared static instance reference, null until assigned.
 */
package com.tencent.hy.common.service;

public abstract class ProtocolContext {
    protected static ProtocolContext instance = null;
}
