package com.tencent.lcs.service.reqrsp;

/**
 * A component that handles one kind of client request; ProcessCenter hands it every ToService
 * whose cmd equals what().
 */
public interface ClientRequest
{
	int what () ;
	
	void process ( ToService ts ) ;
}
