/* Stand-in for the security scan SDK's unit of database work (not in the tree, not served by any
 * registry): AppVirusDBHelper runs it inside one transaction, passing itself. */
package com.ali.money.shield.mssdk.virusdb;

interface DbTransaction {
    void run(Object owner);
}
