package com.zenlanor.sdk.widget;

/** One entry of a popup menu, as populateActionItems collects them (the help menu adds none). */
public class ActionItem {
}
