// Stand-in for React Native's UIImplementationProvider (the default UI implementation).
package com.facebook.react.uimanager;

public class UIImplementationProvider {
}
