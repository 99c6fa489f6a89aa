/*
 * Orders product ids by descending hits from the product map. Ids that don't resolve count as 0
 * hits.
 */
package cn.ixnora.product;

import cn.ixnora.memory.Memory;
import cn.ixnora.objects.Product;

import java.util.Comparator;

public class ProductClickCompare implements Comparator<Long> {
	private long getClick(Long prodId) {
		Product prod = Memory.productsMap.getProduct(prodId);
		return prod != null ? prod.hits : 0;
	}
	@Override
	public int compare(Long prodId1, Long prodId2) {
		long v = -getClick(prodId1) + getClick(prodId2);
		// Takes the sign of hits2 minus hits1. For example, 50 versus 20 hits gives -30, so -1,
		// and the 50-hit product sorts first.
		return v < 0 ? -1 : v == 0 ? 0 : 1;
	}

}
