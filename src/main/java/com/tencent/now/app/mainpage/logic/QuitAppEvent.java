package com.tencent.now.app.mainpage.logic;

/**
 * Posted when the app is to quit; AccountMgr then ends the process.
 */
public class QuitAppEvent
{
}
