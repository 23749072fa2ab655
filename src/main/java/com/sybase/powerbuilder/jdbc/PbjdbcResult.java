package com.sybase.powerbuilder.jdbc;

public class PbjdbcResult {

		// ____________________________________________________________________________________________________
		//
		//							P U B L I C   C O N S T A N T   D E F I N I T I O N S
		// ____________________________________________________________________________________________________
		
		public static final int    sm_Success            =    0;
		public static final int    sm_Failure            =   -1;
		public static final int    sm_ExecutePending     =    1;
		/**
		 * Minimum int, short and byte values serve as failure markers for results returned in
		 * those widths, distinct from sm_Failure.
		 */
		public static final int    sm_IntFailure         =   -2147483648;  //   0x80000000
		public static final short  sm_ShortFailure       =   -32768;       //   ushort(0x8000)
		public static final byte   sm_ByteFailure        =   -1;           //   char(0x00FF)
		
}
