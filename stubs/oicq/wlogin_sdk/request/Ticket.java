// Stand-in for the wtlogin SDK's Ticket: a stored ticket's creation time (seconds).
package oicq.wlogin_sdk.request;

public class Ticket {

  public long _create_time;

  Ticket(long createTime) {
    this._create_time = createTime;
  }
}
