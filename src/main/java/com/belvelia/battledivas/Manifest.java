package com.belvelia.battledivas;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission name is qualified with the app package com.belvelia.battledivas.
		 */
		public static final String C2D_MESSAGE= "com.belvelia.battledivas.permission.C2D_MESSAGE";
	}
}
