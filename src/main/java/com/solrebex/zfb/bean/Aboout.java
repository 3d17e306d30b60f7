package com.solrebex.zfb.bean;

/**
 * The about page reply (Api.about, not called).
 */
public class Aboout {
}
