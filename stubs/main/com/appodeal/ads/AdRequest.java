// Stand-in for the mediation SDK's ad request (a type only).
package com.appodeal.ads;

public class AdRequest {
}
