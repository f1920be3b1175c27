/* Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here). */
package cn.uc.gamesdk.info;

/** What a finished payment reports; this stand-in never finishes one (it answers unpaid). */
public class OrderInfo {
}
