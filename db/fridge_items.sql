-- The item table that ItemDBHelper reads by column position.
CREATE TABLE fridge_items (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    icon_id INTEGER NOT NULL DEFAULT 0,
    category INTEGER NOT NULL DEFAULT 0,
    name TEXT NOT NULL DEFAULT '',
    purchase_date TEXT,
    expiration_date TEXT,
    alarm INTEGER NOT NULL DEFAULT 1,
    image_name TEXT NOT NULL DEFAULT '',
    room_class INTEGER NOT NULL DEFAULT 0,
    square_class INTEGER NOT NULL DEFAULT 0,
    notified INTEGER NOT NULL DEFAULT 0,
    add_item INTEGER NOT NULL DEFAULT 2
);
