package unnamed;

public interface ItemMoveListener {
    /**
     * itemView 从 formPosition 移动到 toPosition
     */
    void onItemMoved(int formPosition, int toPosition);
}
