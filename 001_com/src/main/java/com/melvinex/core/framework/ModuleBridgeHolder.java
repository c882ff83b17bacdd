package com.melvinex.core.framework;

public class ModuleBridgeHolder {
}
