package com.model;

/**
 * Tab data holder. The agenda screens only create it; it has no members yet.
 */
public class TabData {
}
