package com.melvinex.core.framework;

public class AppFramework {
}
