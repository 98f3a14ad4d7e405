/*
 * Holds one withdrawal record with user and bank ids, a recharge number, the value, the wallet
 * total, and a nested WithdrawalProcess that Gson fills from the "process" key and leaves null
 * when the key is absent. It is not Serializable.
 */
package net.garrelin.app.rest.model;

public class WithdrawalDetail {
    public int id;
    public int userId;
    public int userBankId;
    public String rechargeNo;
    public double value;
    public double walletTotle;
    public WithdrawalProcess process;

    @Override
    public String toString() {
        return "WithdrawalDetail{" +
                "id=" + id +
                ", userId=" + userId +
                ", userBankId=" + userBankId +
                ", rechargeNo='" + rechargeNo + '\'' +
                ", value=" + value +
                ", walletTotle=" + walletTotle +
                ", process=" + process +
                '}';
    }
}
