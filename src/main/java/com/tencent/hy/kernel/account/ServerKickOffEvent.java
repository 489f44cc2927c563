/*
 * Class with no fields or methods; an instance holds no data.
 */
package com.tencent.hy.kernel.account;

public class ServerKickOffEvent {

}
