package org.melvavan.multiclicker;

import java.math.BigDecimal;

// An amount of money in a site's currency, as shown in the Total column.
public final class Balance implements Comparable
{

private final BigDecimal amount;
private final String currency;

public Balance(BigDecimal amount, String currency)
{
  this.amount = amount;
  this.currency = currency;
}

public BigDecimal getAmount() {
  return amount;
}

public String getCurrency() {
  return currency;
}

@Override
public int compareTo(Object other) {
  return amount.compareTo(((Balance)other).amount);
}

@Override
public String toString() {
  return amount.toPlainString() + " " + currency;
}
}
